/*
 * Runs one SOAP 1.1 call per instance on whatever thread executes run(), choosing the remote
 * operation by the integer id given to the constructor and reading its inputs from the parameter
 * map. Every branch follows the same path: cast the parameters, build a SoapObject request and a
 * matching request bean, publish a bean marked STARTED to WebServiceStatusPool under the same id,
 * post it with HttpTransportSE, then copy fields out of the "<operation>Result" element into a
 * response bean and publish again. The second publish is FINISHED, or EXCEPTION when the body is a
 * SoapFault or the branch throws. XML parse failures rerun the whole method a bounded number of
 * times, counted in retryCount. run() returns nothing, so results reach the rest of the program
 * through the pool entries it writes.
 */
package com.Drabefen.ridlee.webservice;

import com.Drabefen.ridlee.util.WebServiceConstants;
import com.Drabefen.ridlee.webservice.bean.CheckRegRequest;
import com.Drabefen.ridlee.webservice.bean.CheckRegResponse;
import com.Drabefen.ridlee.webservice.bean.ContactsServiceRequest;
import com.Drabefen.ridlee.webservice.bean.ContactsServiceResponse;
import com.Drabefen.ridlee.webservice.bean.DivertServiceRequest;
import com.Drabefen.ridlee.webservice.bean.DivertServiceResponse;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceRequest;
import com.Drabefen.ridlee.webservice.bean.InitializeServiceResponse;
import com.Drabefen.ridlee.webservice.bean.LanguageServiceRequest;
import com.Drabefen.ridlee.webservice.bean.LanguageServiceResponse;
import com.Drabefen.ridlee.webservice.bean.MenuServiceRequest;
import com.Drabefen.ridlee.webservice.bean.MenuServiceResponse;
import com.Drabefen.ridlee.webservice.bean.NewNumberServiceRequest;
import com.Drabefen.ridlee.webservice.bean.NewNumberServiceResponse;
import com.Drabefen.ridlee.webservice.bean.OtherInfoServiceRequest;
import com.Drabefen.ridlee.webservice.bean.OtherInfoServiceResponse;
import com.Drabefen.ridlee.webservice.bean.RegisterRequest;
import com.Drabefen.ridlee.webservice.bean.RegisterResponse;
import com.Drabefen.ridlee.webservice.bean.RenewServiceRequest;
import com.Drabefen.ridlee.webservice.bean.RenewServiceResponse;
import com.Drabefen.ridlee.webservice.bean.SMSCopyServiceRequest;
import com.Drabefen.ridlee.webservice.bean.SMSCopyServiceResponse;
import com.Drabefen.ridlee.webservice.bean.SMSTravelServiceRequest;
import com.Drabefen.ridlee.webservice.bean.SMSTravelServiceResponse;
import com.Drabefen.ridlee.webservice.bean.TravellingServiceRequest;
import com.Drabefen.ridlee.webservice.bean.TravellingServiceResponse;
import com.Drabefen.ridlee.webservice.bean.UnsubServiceRequest;
import com.Drabefen.ridlee.webservice.bean.UnsubServiceResponse;
import com.Drabefen.ridlee.webservice.bean.WebServiceBean;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements Runnable so an instance can be handed to a Thread or an executor. The service ids
 * used as switch labels, the parameter keys such as EMAIL and PHNUM, and the STARTED, FINISHED and
 * EXCEPTION status values are not declared here, so they reach this class through the two
 * implemented interfaces.
 */
public class WebServiceClient implements Runnable, WebServiceConstants, ParameterConstants{


    /**
     * Namespace of every request element this class builds; SOAP_ACTION holds the same text.
     */
    private static final String NAMESPACE = "http://www.service.example/serviceWS/IphoneService";
    /**
     * Endpoint that every branch posts to; each call builds a fresh HttpTransportSE from it, so no
     * connection object is kept between runs.
     */
    private static final String URL = "http://www.service.example/serviceWS/IphoneService?wsdl";
	/**
	 * Each operation name is used twice: as the request element name, and with "Result" appended
	 * as the response property read back. For example, CheckRegService is answered through
	 * CheckRegServiceResult, so renaming a constant changes both the request and the parse, and
	 * both must still match the server.
	 */
	private static final String CHECK_REG_SERVICE_METHOD_NAME = "CheckRegService";
	private static final String INITIALIZE_SERVICE_METHOD_NAME = "InitializeService";
	private static final String LANGUAGE_SERVICE_METHOD_NAME = "LangService";
	private static final String SMS_COPY_SERVICE_METHOD_NAME = "SMSCopyService";
	private static final String CONTACTS_SERVICE_METHOD_NAME = "ContactsService";
	private static final String DIVERT_SERVICE_METHOD_NAME = "DivertService";
	/**
	 * The server operation is SetOtherInfoService, so the response property read in
	 * OTHER_INFO_SERVICE is SetOtherInfoServiceResult.
	 */
	private static final String OTHER_INFO_SERVICE_METHOD_NAME = "SetOtherInfoService";
	private static final String TRAVELLING_SERVICE_METHOD_NAME = "TravellingService";
	private static final String NEW_NUMBER_SERVICE_METHOD_NAME = "NewNumberService";
	private static final String UNSUB_SERVICE_METHOD_NAME = "UnsubService";
	private static final String RENEW_SERVICE_METHOD_NAME = "RenewService";
	private static final String MENU_SERVICE_METHOD_NAME = "MenuService";
	/**
	 * Used by SMS_TRAVEL_SERVICE, whose response is read from SMSTravellingServiceResult.
	 */
	private static final String SMS_TRAVEL_METHOD_NAME = "SMSTravellingService";
	private static final String REGISTER_SERVICE_METHOD_NAME = "RegisterService";



 
    /**
     * Passed as the SOAPAction header on every operation. Because it is the same for all of them,
     * the server can only tell operations apart by the body element named by the method constants
     * above.
     */
    private static String SOAP_ACTION = "http://www.service.example/serviceWS/IphoneService";
	/**
	 * Counts consecutive XmlPullParserException failures for this instance. The recursive run()
	 * calls made on a retry share this field, and every branch sets it back to 0 after a parsed
	 * response.
	 */
	private int retryCount = 0;

    /**
     * Inputs keyed by the parameter constants. Each branch casts the values it needs to String or
     * Integer, so a value of another type throws ClassCastException, which the general catch turns
     * into an EXCEPTION status.
     */
    private Map<Integer, Object> parameters;
    /**
     * Selects the switch branch and is also the key under which every bean of this run is
     * published to the pool.
     */
    private int webservice;

    /**
     * Keeps the map reference it is given rather than a copy, so entries changed before run()
     * executes are the ones that get sent.
     */
    public WebServiceClient(int webservice, Map<Integer, Object> parameters) {
        this.webservice = webservice;
        this.parameters = parameters;
    }

    /**
     * Executes exactly one branch for the stored id, and an id that matches no case does nothing
     * at all. Each branch creates its own WebServiceBean, so the beans published by separate runs
     * or retries are never the same object.
     */
    @Override
    public void run() {
        switch (webservice) {
        case CHECK_REG_SERVICE:
            // The status is set to STARTED before the try, so even a failure in the first cast
            // leaves a bean that the catch can publish as EXCEPTION.
            WebServiceBean webServiceBean = new WebServiceBean();
            webServiceBean.setStatus(STARTED);
            try {
                String emailId = (String) parameters.get(EMAIL);
                // Only the email is sent; the response carries a single Status text.
                SoapObject request = new SoapObject(NAMESPACE,CHECK_REG_SERVICE_METHOD_NAME);
                request.addProperty("email",emailId);
                CheckRegRequest checkRegRequest = new CheckRegRequest();
                CheckRegResponse checkRegResponse = new CheckRegResponse();
                checkRegRequest.setEmail(emailId);
                webServiceBean.setRequest(checkRegRequest);
                // This first publish happens after the request bean is filled, so a reader of the
                // pool sees STARTED together with the inputs while the blocking network call below
                // is in progress.
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBean);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                // Blocks until the server answers. ksoap2 declares IOException and
                // XmlPullParserException here: an I/O failure lands in the general catch, while a
                // response that cannot be parsed as XML takes the retry path.
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // A SoapFault body skips parsing but still falls through to the publish below. The
                // response bean stays empty and the status becomes EXCEPTION, so a fault is
                // reported without an exception being thrown.
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    // If the Result element is absent or of another type, the lookup, the cast or
                    // the next getProperty ends in an exception. That exception reaches the
                    // general catch, so FINISHED is never published for a malformed body.
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(CHECK_REG_SERVICE_METHOD_NAME+"Result");
                    checkRegResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                // The fault test is repeated here so that a single publish path serves both
                // outcomes.
                webServiceBean.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBean.setResponse(checkRegResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBean);
                // Resetting the counter after a parsed response gives a later run() of the same
                // instance the full set of parse retries again.
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBean.setStatus(EXCEPTION);
            	}
            }
            catch (Exception e) {
                // Logs the case name and the exception to standard output, then republishes the
                // same bean as EXCEPTION. The bean keeps whatever request was set before the
                // failure.
                System.out.println(" Exception in "+ "CHECK_REG_SERVICE" + " " + e);
                webServiceBean.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBean);
            }
            break;
        case REGISTER_SERVICE:
            WebServiceBean webServiceBeanReg = new WebServiceBean();
            webServiceBeanReg.setStatus(STARTED);
            try {
                // Register sends language, email and contacts, and gets back a Status, a password
                // value and a phone number.
                String email = (String) parameters.get(EMAIL);
                String lang = (String) parameters.get(LANG);
                String contacts = (String) parameters.get(CONTACTS);

                SoapObject request = new SoapObject(NAMESPACE,REGISTER_SERVICE_METHOD_NAME);

                request.addProperty("lang",lang);
                request.addProperty("email",email);
                request.addProperty("contacts",contacts);

                // contacts is sent to the server but not copied into the request bean, so the bean
                // in the pool holds only the email and the language.
                RegisterRequest registerRequest = new RegisterRequest();
                // The response stays null unless the body parses. On a SoapFault the bean is
                // therefore published with a null response and EXCEPTION status, and readers must
                // check the status before touching the response.
                RegisterResponse response = null;
                registerRequest.setEmail(email);
                registerRequest.setLang(lang);
                webServiceBeanReg.setRequest(registerRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanReg);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(REGISTER_SERVICE_METHOD_NAME + "Result");
                    // All three properties are required. If any one is missing, its toString() or
                    // the lookup throws, and the branch reports EXCEPTION instead of a partial
                    // response.
                    SoapPrimitive status = (SoapPrimitive) serviceResult.getProperty("Status");
                    SoapPrimitive pWord = (SoapPrimitive) serviceResult.getProperty("pWord");
                    SoapPrimitive phNum = (SoapPrimitive) serviceResult.getProperty("PhNum");
                    response = new RegisterResponse();
                    response.setPhNum(phNum.toString());
                    response.setpWord(pWord.toString());
                    response.setStatus(status.toString());
                }
                webServiceBeanReg.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanReg.setResponse(response);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanReg);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanReg.setStatus(EXCEPTION);
            	}
            }
            catch (Exception e) {
                System.out.println(" Exception in "+ "REGISTER_SERVICE" + " " + e);
                webServiceBeanReg.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanReg);
            }
            break;
        case INITIALIZE_SERVICE:
            WebServiceBean webServiceBeanIntl = new WebServiceBean();
            webServiceBeanIntl.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // Initialize is the widest parse in this class: it reads account state, contact
                // details and several numeric flags from one Result element.
                SoapObject request = new SoapObject(NAMESPACE,INITIALIZE_SERVICE_METHOD_NAME);

                // These property names (userPhnum, password) differ from the pWord key used by the
                // later branches. Each name must match the server's parameter exactly, since
                // ksoap2 sends them as element names.
                request.addProperty("userPhnum",phnum);
                request.addProperty("password",password);
                InitializeServiceRequest initializeServiceRequest = new InitializeServiceRequest();
                initializeServiceRequest.setPhnum(phnum);
                initializeServiceRequest.setPassword(password);
                InitializeServiceResponse initializeServiceResponse = new InitializeServiceResponse();
                webServiceBeanIntl.setRequest(initializeServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanIntl);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet is set only in this branch and changes how ksoap2 serializes the request
                // elements. The other branches keep the default.
                envelope.dotNet=true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // Pauses the thread for 2000 ms after the response has already arrived and before
                // parsing it. An interrupt during the pause throws InterruptedException into the
                // general catch, which publishes EXCEPTION.
                Thread.sleep(2000);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(INITIALIZE_SERVICE_METHOD_NAME+"Result");
                    // Reg and CtUpdate are the only lookups wrapped in their own try. A failure to
                    // read either is printed and parsing continues with the value left null. Every
                    // other lookup is unguarded, so a failure there abandons the whole parse.
                    SoapPrimitive reg = null;
                    try{
                         reg = (SoapPrimitive) serviceResult.getProperty("Reg");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    SoapPrimitive seDate = (SoapPrimitive) serviceResult.getProperty("SeDate");
                    SoapPrimitive status = (SoapPrimitive) serviceResult.getProperty("Status");
                    SoapPrimitive lang = (SoapPrimitive) serviceResult.getProperty("Lang");

                    SoapPrimitive lastDiv = (SoapPrimitive) serviceResult.getProperty("LastDiv");
                    SoapPrimitive ctUpdate = null;
                    try{
                         ctUpdate = (SoapPrimitive) serviceResult.getProperty("CtUpdate");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    SoapPrimitive oIStat = (SoapPrimitive) serviceResult.getProperty("oIStat");

                    SoapPrimitive menuOpt = (SoapPrimitive) serviceResult.getProperty("MenuOpt");

                    SoapPrimitive email = (SoapPrimitive) serviceResult.getProperty("EmailId");

                    SoapPrimitive tRNum = (SoapPrimitive) serviceResult.getProperty("tRNum");
                    SoapPrimitive tR = (SoapPrimitive) serviceResult.getProperty("tR");
                    SoapPrimitive nwNum = (SoapPrimitive) serviceResult.getProperty("NwNum");
                    SoapPrimitive fax = (SoapPrimitive) serviceResult.getProperty("Fax");
                    SoapPrimitive secNum = (SoapPrimitive) serviceResult.getProperty("SecNum");
                    SoapPrimitive smsCopy = (SoapPrimitive) serviceResult.getProperty("SmsCopy");

                    SoapPrimitive divBusy = (SoapPrimitive) serviceResult.getProperty("DivBusy");
                    SoapPrimitive divNoReach = (SoapPrimitive) serviceResult.getProperty("DivNoReach");
                    SoapPrimitive divNoAnswer = (SoapPrimitive) serviceResult.getProperty("DivNoAnswer");
                    SoapPrimitive smsInternational = (SoapPrimitive) serviceResult.getProperty("SmsInternational");

                    initializeServiceResponse.setStatus(status.toString());
                    // When reg could not be read, the response gets the fixed code "9" in place of
                    // a server value.
                    if (reg != null){
                        initializeServiceResponse.setReg(reg.toString());
                    }else{
                        initializeServiceResponse.setReg("9");
                    }
                    // seDate, lang, email, tR and the five flags below are called without a null
                    // check, so a null for any of them throws NullPointerException and the branch
                    // reports EXCEPTION.
                    initializeServiceResponse.setServiceEndDate(seDate.toString());
                    // These null checks only skip the setter, so the response bean keeps whatever
                    // default it has for lastDiv, ctUpdate, tRNum, nwNum, fax and secNum.
                    if(lastDiv != null){
                    	initializeServiceResponse.setLastDiv(lastDiv.toString());	
                    }
                    initializeServiceResponse.setLanguage(lang.toString());
                    if(ctUpdate != null){
                    	initializeServiceResponse.setCtUpdateDate(ctUpdate.toString());	
                    }
                    // Integer.valueOf parses the text, for example "1" becomes 1; non-numeric text
                    // throws NumberFormatException into the general catch. The value set here is
                    // replaced a few lines below.
                    initializeServiceResponse.setOtherInfostatus(Integer.valueOf(oIStat.toString()));
                    initializeServiceResponse.setMenuOption(Integer.valueOf(menuOpt.toString()));
                    initializeServiceResponse.setEmail(email.toString());
                    if(tRNum != null){
                    	initializeServiceResponse.setTravellingNum(tRNum.toString());	
                    }
                    initializeServiceResponse.setTravelling(Integer.valueOf(tR.toString()));
                    if(nwNum != null){
                    	initializeServiceResponse.setNewNumber(nwNum.toString());	
                    }
                    if(fax != null){
                    	initializeServiceResponse.setFax(fax.toString());
                    }
                    if(secNum != null){
                    	initializeServiceResponse.setSecNumber(secNum.toString());	
                    }
                    // Recomputes otherInfostatus from the fax and secondary number, overriding
                    // what oIStat supplied. It is 1 only when both are present and non-empty. For
                    // example, fax "12345" with secNum "" gives 0, and both non-empty gives 1.
                    if(fax != null && fax.toString().length() != 0 && secNum != null && secNum.toString().length() != 0){
                        initializeServiceResponse.setOtherInfostatus(1);
                    }else{
                        initializeServiceResponse.setOtherInfostatus(0);
                    }
                    // The five flags are parsed as integers in this order. A bad value in any of
                    // them sends the branch to the general catch even though the earlier fields
                    // were already set, so the published response is EXCEPTION and not a partial
                    // success.
                    initializeServiceResponse.setSmsCopy(Integer.valueOf(smsCopy.toString()));
                    initializeServiceResponse.setDivertBusy(Integer.valueOf(divBusy.toString()));
                    initializeServiceResponse.setDivertNoReach(Integer.valueOf(divNoReach.toString()));
                    initializeServiceResponse.setDivertNoAnswer(Integer.valueOf(divNoAnswer.toString()));
                    initializeServiceResponse.setSmsInternational(Integer.valueOf(smsInternational.toString()));
                }
                webServiceBeanIntl.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                // The response bean is attached even on a SoapFault, in which case it holds only
                // its defaults.
                webServiceBeanIntl.setResponse(initializeServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanIntl);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanIntl.setStatus(EXCEPTION);
            	}
            }
            catch (Exception e) {
                System.out.println(" Exception in "+ "INITIALIZE_SERVICE" + " " + e);
                webServiceBeanIntl.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanIntl);
            }
            break;
        case LANGUAGE_SERVICE:
            WebServiceBean webServiceBeanLang = new WebServiceBean();
            webServiceBeanLang.setStatus(STARTED);
            try {
                // The language change sends the credentials and a language code, and reads back
                // only Status.
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                String lang = (String) parameters.get(LANG);
                SoapObject request = new SoapObject(NAMESPACE,LANGUAGE_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                request.addProperty("lang",lang);
                LanguageServiceRequest languageServiceRequest = new LanguageServiceRequest();
                languageServiceRequest.setPhnum(phnum);
                languageServiceRequest.setPassword(password);
                languageServiceRequest.setLang(lang);
                LanguageServiceResponse languageServiceResponse = new LanguageServiceResponse();
                webServiceBeanLang.setRequest(languageServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanLang);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(LANGUAGE_SERVICE_METHOD_NAME+"Result");
                    // Status is the only field read, so the response bean carries nothing else.
                    languageServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanLang.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanLang.setResponse(languageServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanLang);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanLang.setStatus(EXCEPTION);
            	}
            }
            catch (Exception e) {
                System.out.println(" Exception in "+ "LANGUAGE_SERVICE" + " " + e);
                webServiceBeanLang.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanLang);
            }
            break;
        case SMS_COPY_SERVICE:
            WebServiceBean webServiceBeanSMSCopy = new WebServiceBean();
            webServiceBeanSMSCopy.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // The flag arrives as an Integer, so a String under this key throws
                // ClassCastException.
                Integer enable = (Integer) parameters.get(SMS_COPY_ENABLE);
                SoapObject request = new SoapObject(NAMESPACE,SMS_COPY_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                // Concatenating with "" turns the Integer into text, for example 1 becomes "1". A
                // missing entry becomes the text "null", because Java string concatenation renders
                // null that way.
                request.addProperty("enable",enable+"");
                SMSCopyServiceRequest smsCopyServiceRequest = new SMSCopyServiceRequest();
                smsCopyServiceRequest.setPhnum(phnum);
                smsCopyServiceRequest.setPassword(password);
                smsCopyServiceRequest.setEnable(enable);
                SMSCopyServiceResponse smsCopyServiceResponse = new SMSCopyServiceResponse();
                webServiceBeanSMSCopy.setRequest(smsCopyServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanSMSCopy);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(SMS_COPY_SERVICE_METHOD_NAME+"Result");
                    smsCopyServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanSMSCopy.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanSMSCopy.setResponse(smsCopyServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanSMSCopy);
                retryCount=0;
            }
            catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanSMSCopy.setStatus(EXCEPTION);
            	}
            }
            catch (Exception e) {
                System.out.println(" Exception in "+ "SMS_COPY_SERVICE" + " " + e);
                webServiceBeanSMSCopy.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanSMSCopy);
            }
            break;
        case CONTACTS_SERVICE:
            WebServiceBean webServiceBeanContacts = new WebServiceBean();
            webServiceBeanContacts.setStatus(STARTED);
            try {
                // Contacts are sent as a single String taken from the map; this class does not
                // build or check its format.
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                String contactsString = (String) parameters.get(CONTACTS);
                SoapObject request = new SoapObject(NAMESPACE,CONTACTS_SERVICE_METHOD_NAME);
                // The phone number goes under userNumb here, not userPhnum as in the other
                // branches; the key must match the server's parameter name.
                request.addProperty("userNumb",phnum);
                request.addProperty("pWord",password);
                request.addProperty("contacts",contactsString);
                ContactsServiceRequest contactsServiceRequest = new ContactsServiceRequest();
                contactsServiceRequest.setPhnum(phnum);
                contactsServiceRequest.setPassword(password);
                contactsServiceRequest.setContacts(contactsString);
                ContactsServiceResponse contactsServiceResponse = new ContactsServiceResponse();
                webServiceBeanContacts.setRequest(contactsServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanContacts);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(CONTACTS_SERVICE_METHOD_NAME+"Result");
                    contactsServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanContacts.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanContacts.setResponse(contactsServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanContacts);
                retryCount=0;
            }
            catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanContacts.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "CONTACTS_SERVICE" + " " + e);
                webServiceBeanContacts.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanContacts);
            }
            break;
        case DIVERT_SERVICE:
            WebServiceBean webServiceBeanDivert = new WebServiceBean();
            webServiceBeanDivert.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // Three Integer flags are read. Each is sent as text and stored unconverted in the
                // request bean.
                Integer divBusy = (Integer) parameters.get(DIV_BUSY);
                Integer divNoAnswer = (Integer) parameters.get(DIV_NO_ANSWER);
                Integer divNoReach = (Integer) parameters.get(DIV_NO_REACH);
                SoapObject request = new SoapObject(NAMESPACE,DIVERT_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                // Same conversion as the SMS copy flag: 0 becomes "0", and a missing entry is sent
                // as "null".
                request.addProperty("divBusy",divBusy+"");
                request.addProperty("divNoAnswer",divNoAnswer+"");
                request.addProperty("divNoReach",divNoReach+"");
                DivertServiceRequest divertServiceRequest = new DivertServiceRequest();
                divertServiceRequest.setPhnum(phnum);
                divertServiceRequest.setPassword(password);
                divertServiceRequest.setDivBusy(divBusy);
                divertServiceRequest.setDivNoAnswer(divNoAnswer);
                divertServiceRequest.setDivNoReach(divNoReach);
                DivertServiceResponse divertServiceResponse = new DivertServiceResponse();
                webServiceBeanDivert.setRequest(divertServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanDivert);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(DIVERT_SERVICE_METHOD_NAME+"Result");
                    // The divert response has no Status field. It returns a per-condition DivStat
                    // value, and all three are required.
                    SoapPrimitive divStatNoReach = (SoapPrimitive) serviceResult.getProperty("DivStatNoReach");
                    SoapPrimitive divStatNoAnswer = (SoapPrimitive) serviceResult.getProperty("DivStatNoAnswer");

                    // DivStatBusy is read inline; like the other two, a missing value ends in an
                    // exception before anything is set to FINISHED.
                    divertServiceResponse.setDivStatBusy(((SoapPrimitive) serviceResult.getProperty("DivStatBusy")).toString());
                    divertServiceResponse.setDivStatNoAnswer(divStatNoAnswer.toString());
                    divertServiceResponse.setDivStatNoReach(divStatNoReach.toString());
                }
                webServiceBeanDivert.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanDivert.setResponse(divertServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanDivert);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanDivert.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "DIVERT_SERVICE" + " " + e);
                webServiceBeanDivert.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanDivert);
            }
            break;
        case OTHER_INFO_SERVICE:
            WebServiceBean webServiceBeanOtherInfo = new WebServiceBean();
            webServiceBeanOtherInfo.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // email, fax and secNum are cast as String and may be null. The concatenation
                // below sends a null one as "null".
                String email = (String) parameters.get(EMAIL);
                String fax = (String) parameters.get(FAX);
                String secNum = (String) parameters.get(SEC_NUM);
                SoapObject request = new SoapObject(NAMESPACE,OTHER_INFO_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                request.addProperty("emailDtls",email +"");

                // These two properties are always sent as empty strings, whatever the map holds;
                // the request bean has no fields for them.
                request.addProperty("apple","");
                request.addProperty("fbAcount","");

                request.addProperty("faxNum",fax +"");
                request.addProperty("secNumber",secNum +"");
                OtherInfoServiceRequest otherInfoServiceRequest = new OtherInfoServiceRequest();
                otherInfoServiceRequest.setPhnum(phnum);
                otherInfoServiceRequest.setPassword(password);
                otherInfoServiceRequest.setEmail(email);
                otherInfoServiceRequest.setFax(fax);
                otherInfoServiceRequest.setSecNum(secNum);
                OtherInfoServiceResponse otherInfoServiceResponse = new OtherInfoServiceResponse();
                webServiceBeanOtherInfo.setRequest(otherInfoServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanOtherInfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(OTHER_INFO_SERVICE_METHOD_NAME+"Result");
                    // Only Status comes back. The fax and secondary number reach this class's
                    // output only through the INITIALIZE_SERVICE parse, which recomputes
                    // otherInfostatus from them.
                    otherInfoServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanOtherInfo.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanOtherInfo.setResponse(otherInfoServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanOtherInfo);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanOtherInfo.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "OTHER_INFO_SERVICE" + " " + e);
                webServiceBeanOtherInfo.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanOtherInfo);
            }
            break;
        case TRAVELLING_SERVICE:
            WebServiceBean webServiceBeanTravelling = new WebServiceBean();
            webServiceBeanTravelling.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // The travelling number is a String and the enable flag is an Integer.
                String number = (String) parameters.get(TRAVEL_NUM);
                Integer enabled = (Integer) parameters.get(TRAVEL_ENABLE);
                SoapObject request = new SoapObject(NAMESPACE,TRAVELLING_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                request.addProperty("tRNum",number);
                // enabled is added as an Integer object, not turned into text as in the SMS copy
                // and divert branches, so ksoap2 serializes it with its own type mapping.
                request.addProperty("enabled",enabled);
                TravellingServiceRequest travellingServiceRequest = new TravellingServiceRequest();
                travellingServiceRequest.setPhnum(phnum);
                travellingServiceRequest.setPassword(password);
                travellingServiceRequest.setNumber(number);
                travellingServiceRequest.setEnabled(enabled);
                TravellingServiceResponse travellingServiceResponse = new TravellingServiceResponse();
                webServiceBeanTravelling.setRequest(travellingServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanTravelling);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(TRAVELLING_SERVICE_METHOD_NAME+"Result");
                    travellingServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanTravelling.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanTravelling.setResponse(travellingServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanTravelling);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanTravelling.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "TRAVELLING_SERVICE" + " " + e);
                webServiceBeanTravelling.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanTravelling);
            }
            break;
        case NEW_NUMBER_SERVICE:
            WebServiceBean webServiceBeanNewNumber = new WebServiceBean();
            webServiceBeanNewNumber.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // The new number is sent under nWNum, and the response carries only Status.
                String number = (String) parameters.get(NEW_NUM);

                SoapObject request = new SoapObject(NAMESPACE,NEW_NUMBER_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                request.addProperty("nWNum",number);
                NewNumberServiceRequest newNumberServiceRequest = new NewNumberServiceRequest();
                newNumberServiceRequest.setPhnum(phnum);
                newNumberServiceRequest.setPassword(password);
                newNumberServiceRequest.setNumber(number);
                NewNumberServiceResponse newNumberServiceResponse = new NewNumberServiceResponse();
                webServiceBeanNewNumber.setRequest(newNumberServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanNewNumber);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);


                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(NEW_NUMBER_SERVICE_METHOD_NAME+"Result");
                    newNumberServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanNewNumber.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanNewNumber.setResponse(newNumberServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanNewNumber);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanNewNumber.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "NEW_NUMBER_SERVICE" + " " + e);
                // Only this branch also prints the full stack trace before publishing EXCEPTION.
                e.printStackTrace();
                webServiceBeanNewNumber.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanNewNumber);
            }
            break;
        case UNSUB_SERVICE:
            WebServiceBean webServiceBeanUnsub = new WebServiceBean();
            webServiceBeanUnsub.setStatus(STARTED);
            try {
                // Unsubscribe sends just the credentials and reads back the status, the three
                // divert states and the service end date.
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);

                SoapObject request = new SoapObject(NAMESPACE,UNSUB_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);

                UnsubServiceRequest unsubServiceRequest = new UnsubServiceRequest();
                unsubServiceRequest.setPhnum(phnum);
                unsubServiceRequest.setPassword(password);
                UnsubServiceResponse unsubServiceResponse = new UnsubServiceResponse();
                webServiceBeanUnsub.setRequest(unsubServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanUnsub);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(UNSUB_SERVICE_METHOD_NAME+"Result");

                    // All five properties are required. A missing one throws on toString() and the
                    // branch publishes EXCEPTION with a partly filled response bean.
                    SoapPrimitive status = (SoapPrimitive) serviceResult.getProperty("Status");

                    SoapPrimitive divStatNoReach = (SoapPrimitive) serviceResult.getProperty("DivStatNoReach");
                    SoapPrimitive divStatNoAnswer = (SoapPrimitive) serviceResult.getProperty("DivStatNoAnswer");
                    SoapPrimitive divStatBusy = (SoapPrimitive) serviceResult.getProperty("DivStatBusy");
                    // SeDate is stored as the service end date, the same field that
                    // INITIALIZE_SERVICE fills.
                    SoapPrimitive seDate = (SoapPrimitive) serviceResult.getProperty("SeDate");

                    unsubServiceResponse.setStatus(status.toString());
                    unsubServiceResponse.setDivStatBusy(divStatBusy.toString());
                    unsubServiceResponse.setDivStatNoAnswer(divStatNoAnswer.toString());
                    unsubServiceResponse.setDivStatNoReach(divStatNoReach.toString());
                    unsubServiceResponse.setServiceEndDate(seDate.toString());

                }
                webServiceBeanUnsub.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanUnsub.setResponse(unsubServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanUnsub);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanUnsub.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "UNSUB_SERVICE" + " " + e);
                webServiceBeanUnsub.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanUnsub);
            }
            break;
        case RENEW_SERVICE:
            WebServiceBean webServiceBeanRenew = new WebServiceBean();
            webServiceBeanRenew.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                String lang = (String) parameters.get(LANG);

                SoapObject request = new SoapObject(NAMESPACE,RENEW_SERVICE_METHOD_NAME);
                // The phone number is sent under phNumStr in this branch only; the key must match
                // the server.
                request.addProperty("phNumStr",phnum);
                request.addProperty("pWord",password);
                request.addProperty("lang",lang);

                RenewServiceRequest renewServiceRequest = new RenewServiceRequest();
                renewServiceRequest.setPhnum(phnum);
                renewServiceRequest.setPassword(password);
                renewServiceRequest.setLang(lang);
                RenewServiceResponse renewServiceResponse = new RenewServiceResponse();
                webServiceBeanRenew.setRequest(renewServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanRenew);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(RENEW_SERVICE_METHOD_NAME+"Result");

                    // Renew reads the same status and divert states as unsubscribe, but no end
                    // date.
                    SoapPrimitive status = (SoapPrimitive) serviceResult.getProperty("Status");

                    SoapPrimitive divStatNoReach = (SoapPrimitive) serviceResult.getProperty("DivStatNoReach");
                    SoapPrimitive divStatNoAnswer = (SoapPrimitive) serviceResult.getProperty("DivStatNoAnswer");
                    SoapPrimitive divStatBusy = (SoapPrimitive) serviceResult.getProperty("DivStatBusy");

                    renewServiceResponse.setStatus(status.toString());
                    renewServiceResponse.setDivStatBusy(divStatBusy.toString());
                    renewServiceResponse.setDivStatNoAnswer(divStatNoAnswer.toString());
                    renewServiceResponse.setDivStatNoReach(divStatNoReach.toString());

                }
                webServiceBeanRenew.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanRenew.setResponse(renewServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanRenew);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanRenew.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "RENEW_SERVICE" + " " + e);
                webServiceBeanRenew.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanRenew);
            }
            break;
        case MENU_SERVICE:
            WebServiceBean webServiceBeanMenuOpt = new WebServiceBean();
            webServiceBeanMenuOpt.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // menuOpt is stored in the map as a String and parsed into an Integer just for the
                // SOAP property. Text such as "2" is sent as 2, while non-numeric or missing text
                // throws NumberFormatException before the first publish. The general catch then
                // publishes EXCEPTION with no request set on the bean.
                String menuOpt = (String) parameters.get(MENU_OPTION);

                SoapObject request = new SoapObject(NAMESPACE,MENU_SERVICE_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                request.addProperty("menuOpt",Integer.valueOf(menuOpt));

                MenuServiceRequest menuServiceRequest = new MenuServiceRequest();
                menuServiceRequest.setPhnum(phnum);
                menuServiceRequest.setPassword(password);
                // The request bean keeps the original String, not the parsed number.
                menuServiceRequest.setMenuOpt(menuOpt);
                webServiceBeanMenuOpt.setRequest(menuServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanMenuOpt);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Here the response bean is created after the call rather than before it. This
                // makes no difference, because it is only filled and attached afterwards.
                MenuServiceResponse menuServiceResponse = new MenuServiceResponse();
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(MENU_SERVICE_METHOD_NAME+"Result");
                    menuServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanMenuOpt.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanMenuOpt.setResponse(menuServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanMenuOpt);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanMenuOpt.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "MENU_SERVICE" + " " + e);
                webServiceBeanMenuOpt.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanMenuOpt);
            }
            break;
        case SMS_TRAVEL_SERVICE:

            WebServiceBean webServiceBeanSMSTravelBean = new WebServiceBean();
            webServiceBeanSMSTravelBean.setStatus(STARTED);
            try {
                String phnum = (String) parameters.get(PHNUM);
                String password = (String) parameters.get(PASSWORD);
                // The flag uses the SMS_TRAVEL_ENABLE key, separate from SMS_COPY_ENABLE, and is
                // sent as text with the same "null" rendering when missing.
                Integer enable = (Integer) parameters.get(SMS_TRAVEL_ENABLE);

                SoapObject request = new SoapObject(NAMESPACE,SMS_TRAVEL_METHOD_NAME);
                request.addProperty("userPhnum",phnum);
                request.addProperty("pWord",password);
                request.addProperty("enable",enable+"");

                SMSTravelServiceRequest smsTravelServiceRequest = new SMSTravelServiceRequest();
                smsTravelServiceRequest.setPhnum(phnum);
                smsTravelServiceRequest.setPassword(password);
                smsTravelServiceRequest.setEnable(enable);
                SMSTravelServiceResponse smsTravelServiceResponse = new SMSTravelServiceResponse();
                webServiceBeanSMSTravelBean.setRequest(smsTravelServiceRequest);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanSMSTravelBean);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                if (!(envelope.bodyIn instanceof SoapFault)) {
                    SoapObject responseBody = (SoapObject) envelope.bodyIn;
                    // The Result element name follows SMS_TRAVEL_METHOD_NAME, so it is
                    // SMSTravellingServiceResult.
                    SoapObject serviceResult = (SoapObject) responseBody.getProperty(SMS_TRAVEL_METHOD_NAME+"Result");
                    smsTravelServiceResponse.setStatus(((SoapPrimitive) serviceResult.getProperty("Status")).toString());
                }
                webServiceBeanSMSTravelBean.setStatus(envelope.bodyIn instanceof SoapFault ? EXCEPTION : FINISHED);
                webServiceBeanSMSTravelBean.setResponse(smsTravelServiceResponse);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanSMSTravelBean);
                retryCount=0;
            }catch (XmlPullParserException pe){
            	retryCount++;
            	if(retryCount < 3){
            		run();
            	}else{
            		webServiceBeanSMSTravelBean.setStatus(EXCEPTION);
            	}
            }
            
            catch (Exception e) {
                System.out.println(" Exception in "+ "SMS_TRAVEL_SERVICE" + " " + e);
                webServiceBeanSMSTravelBean.setStatus(EXCEPTION);
                WebServiceStatusPool.getInstance().setStatus(webservice, webServiceBeanSMSTravelBean);
            }
            // Every branch ends in break, so only one operation runs per call to run(), apart from
            // the retries started from inside the same branch.
            break;
        }
    }

}
